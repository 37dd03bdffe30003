/*
 * Holds six mutable strings for a child and franchise contact, each copied from its constructor
 * argument, and prints them all in one line through toString.
 */
package com.briterel.redmilapp.UpgradePackage

class ExtraData(childId: String, childName: String, childMobile: String, osapin: String,franchiseName:String,franchiseMobile:String) {
    var childId: String = childId
    var childName: String = childName
    var childMobile: String = childMobile
    var osapin: String = osapin
    var franchiseName = franchiseName
    var franchiseMobile = franchiseMobile

    override fun toString(): String {
        return "ExtraData(childId='$childId', childName='$childName', childMobile=$childMobile, osapin='$osapin', franchiseName='$franchiseName', franchiseMobile='$franchiseMobile')"
    }
}
