/*
 * A user in the forward message list: the user's profile.
 */
package com.misarel.models

import com.norroria.api.contacts.ProfileDetails

class ProfileDetailsShareModel(val profileDetails: ProfileDetails)
