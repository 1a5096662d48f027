/*
 * Body of moderation/report; the app builds it, no SDK code reads its fields.
 */
package com.norroria.flynetwork.model.moderation

class ReportUser
