/*
 * The dashboard, the home screen of a logged-in user.
 */
package com.misarel.activities

import com.misarel.activities.parent.DashboardParent

class DashboardActivity : DashboardParent()
