/*
 * The call history tab, showing its layout, with the members the app's graph injects.
 */
package com.misarel.call.calllog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.misarel.databinding.FragmentCallHistoryBinding
import com.misarel.di.factory.AppViewModelFactory
import com.norroria.flynetwork.ApiCalls
import dagger.android.HasAndroidInjector
import javax.inject.Inject

/**
 * Its two fields are lateinit values set by injection in onAttach. Reading them before the
 * fragment is attached throws UninitializedPropertyAccessException.
 */
class CallHistoryFragment : Fragment() {

    @Inject
    lateinit var apiCalls: ApiCalls

    @Inject
    lateinit var callLogsViewModelFactory: AppViewModelFactory

    /**
     * The application context must implement HasAndroidInjector, or the cast throws
     * ClassCastException. Its injector fills apiCalls and callLogsViewModelFactory.
     */
    override fun onAttach(context: Context) {
        (context.applicationContext as HasAndroidInjector).androidInjector().inject(this)
        super.onAttach(context)
    }

    /**
     * The layout is inflated without attaching it to container, because onCreateView must return
     * an unattached view that the fragment manager adds itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentCallHistoryBinding.inflate(inflater, container, false).root
}
