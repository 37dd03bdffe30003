/*
 * Holds room, adult and child values together, each as a mutable string.
 */
package com.briterel.redmilapp.activity.OYO

data class ModelAddRoom(var room: String, var adult: String, var child: String)
