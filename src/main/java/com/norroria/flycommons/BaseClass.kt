/*
 * Declares an empty class with no members or behavior.
 */
package com.norroria.flycommons

class BaseClass {


}
