/*
 * Lets a WebViewModel collect upload events as its own call by handing everything to
 * app.upload.collectUploadEvents.
 */
package upload

import android.app.Activity
import app.shutter.TabStateModel
import app.webbridge.WebViewModel

suspend fun WebViewModel.collectUploadEvents(picker: TabStateModel, activity: Activity?) =
    app.upload.collectUploadEvents(this, picker, activity)
