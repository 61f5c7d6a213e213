package app.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.ralrivan.presentation.membership.MembershipBarcodeActivity
import com.ralrivan.presentation.membership.MembershipBarcodeActivity.RequestType
import javax.inject.Inject

/**
 * Opens the membership barcode screen for a request (a shake, the my-page barcode link); the
 * screen sends the request type to the barcode page as reqType.
 */
class TokenUseCase @Inject constructor() {
    fun navigate(context: Context, type: RequestType) {
        val intent = Intent(context, MembershipBarcodeActivity::class.java).putExtra("reqType", type)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
