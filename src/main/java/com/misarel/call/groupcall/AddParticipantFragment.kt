/*
 * The add participant list of a group call, showing its layout, with the members the app's graph injects.
 */
package com.misarel.call.groupcall

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.misarel.databinding.FragmentAddParticipantBinding
import com.misarel.di.factory.AppViewModelFactory
import com.norroria.flynetwork.ApiCalls
import dagger.android.HasAndroidInjector
import javax.inject.Inject

class AddParticipantFragment : Fragment() {

    @Inject
    lateinit var callViewModelFactory: AppViewModelFactory

    @Inject
    lateinit var apiCalls: ApiCalls

    /**
     * The fields are injected from the application context's injector before super.onAttach, so
     * they are set before anything that call starts. The cast throws ClassCastException unless the
     * Application implements HasAndroidInjector.
     */
    override fun onAttach(context: Context) {
        (context.applicationContext as HasAndroidInjector).androidInjector().inject(this)
        super.onAttach(context)
    }

    /**
     * Inflates unattached because the fragment manager adds the returned root to container itself.
     * The binding object is not kept, only its root.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentAddParticipantBinding.inflate(inflater, container, false).root
}
