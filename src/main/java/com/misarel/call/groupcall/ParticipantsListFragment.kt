/*
 * The list of a group call's participants.
 */
package com.misarel.call.groupcall

import androidx.fragment.app.Fragment

class ParticipantsListFragment : Fragment()
