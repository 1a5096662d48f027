/*
 * The blocked contacts list, showing its layout.
 */
package com.misarel.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.misarel.databinding.FragmentBlockedContactsBinding

class BlockedContactsFragment : Fragment() {

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself; attaching it here as well would give it a parent twice and throw.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentBlockedContactsBinding.inflate(inflater, container, false).root
}
