/*
 * The OTP bottom sheet, showing its layout, with the members the app's graph injects.
 */
package com.misarel.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.misarel.databinding.FragmentBottomSheetOtpBinding
import com.norroria.flynetwork.ApiCalls
import dagger.android.HasAndroidInjector
import javax.inject.Inject

class BottomSheetOtpFragment : BottomSheetDialogFragment() {

    /**
     * Set by injection in onAttach; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var apiCalls: ApiCalls

    /**
     * Injects before super.onAttach, so apiCalls is set before any later callback can use it. The
     * application object must implement HasAndroidInjector or the cast throws ClassCastException,
     * and its injector then looks this fragment up by class.
     */
    override fun onAttach(context: Context) {
        (context.applicationContext as HasAndroidInjector).androidInjector().inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentBottomSheetOtpBinding.inflate(inflater, container, false).root
}
