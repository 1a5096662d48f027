package com.norroria

import com.norroria.flycommons.exception.FlyException

class GroupConfig private constructor(
    /**
     * Enable or disable group creation
     */
    val enableGroup: Boolean,
    /**
     * Set maximum members in a group
     */
    val maxMembersCount: Int,
    /**
     * Set true for only admin will have access to add new member or to remove members from group
     * Set false for any member in group will have access to add new member or to remove members from group
     */
    val adminOnlyAddRemoveAccess: Boolean
) {
    data class Builder(
        private var enableGroup: Boolean = true,
        private var maxMembersCount: Int = 300,
        private var adminOnlyAddRemoveAccess: Boolean = true
    ) {
        fun enableGroupCreation(enableGroup: Boolean) = apply {
            this.enableGroup = enableGroup
        }
        fun setMaximumMembersInAGroup(maxMembersCount: Int) = apply {
            this.maxMembersCount = maxMembersCount
        }
        fun onlyAdminCanAddOrRemoveMembers(adminOnlyAddRemoveAccess: Boolean) = apply {
            this.adminOnlyAddRemoveAccess = adminOnlyAddRemoveAccess
        }

        fun build(): GroupConfig {
            if(maxMembersCount>300)
                throw FlyException("Maximum members count cannot exceed 300",799)
            return GroupConfig(enableGroup, maxMembersCount, adminOnlyAddRemoveAccess)
        }
    }
}
