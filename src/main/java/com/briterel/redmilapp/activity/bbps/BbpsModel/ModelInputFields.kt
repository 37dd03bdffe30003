/*
 * Pairs an input EditText with its field name and optional flag.
 */
package com.briterel.redmilapp.activity.bbps.BbpsModel

import android.widget.EditText

data class ModelInputFields(var ed:EditText,var optional:String,var  fieldName:String)
