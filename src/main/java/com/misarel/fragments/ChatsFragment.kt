/*
 * The chats tab, showing its layout.
 */
package com.misarel.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.misarel.databinding.FragmentChatsBinding

class ChatsFragment : Fragment() {

    /**
     * The container only supplies layout params; the fragment manager attaches the returned root,
     * so the binding must not attach it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentChatsBinding.inflate(inflater, container, false).root
}
