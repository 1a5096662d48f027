/*
 * The media preview screen's view model.
 */
package com.misarel.viewmodels

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class MediaPreviewViewModel @Inject constructor() : ViewModel()
