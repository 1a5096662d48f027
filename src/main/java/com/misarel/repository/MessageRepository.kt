/*
 * The chat screens' message repository (one in the app's graph, from RepoModule).
 */
package com.misarel.repository

class MessageRepository
