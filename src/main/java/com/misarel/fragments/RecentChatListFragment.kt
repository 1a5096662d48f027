/*
 * The recent chats list.
 */
package com.misarel.fragments

import androidx.fragment.app.Fragment

class RecentChatListFragment : Fragment()
