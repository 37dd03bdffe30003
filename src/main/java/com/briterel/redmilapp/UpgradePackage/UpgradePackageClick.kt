package com.briterel.redmilapp.UpgradePackage

/**
 * Tap on a package row of UpgradeOffAdapter: the plan, the amounts worked out for it, the team
 * member (child) and the franchise user it is bought for.
 */
interface UpgradePackageClick {
    fun onClick(PlanID: String?, price: String?, ChildUserID: String?, productName: String?, amount: String?, gstAmount: String?,
                partnerName: String?, partnerMobile: String?, osaPincode: String?, UserName: String?, UserMobile: String?)
}
