/*
 * One group of the user's roster groups list (get_roster_groups reply), as Gson reads it.
 */
package com.norroria.flycommons.models;

public class GroupListBean {
}
