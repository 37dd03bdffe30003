package com.briterel.redmilapp.activity.pan_card

import androidx.lifecycle.ViewModel

/**
 * ViewModel bound to activity_psa_registration as the `viewmodelpsareg` variable. The form's
 * fields are read and posted by PsaRegistration itself, so it holds no state of its own.
 */
class PsaRegistrationViewModel : ViewModel()
