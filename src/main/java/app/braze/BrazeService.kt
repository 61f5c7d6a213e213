package app.braze

import android.content.Context
import com.braze.Braze
import com.braze.models.inappmessage.IInAppMessage
import com.braze.models.outgoing.BrazeProperties
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.braze.ui.inappmessage.InAppMessageOperation
import com.braze.ui.inappmessage.listeners.IInAppMessageManagerListener
import dagger.hilt.android.qualifiers.ApplicationContext
import java.math.BigDecimal
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONObject

/**
 * The app's use of Braze: the user's attributes, events and purchases the page reports, and the
 * rule that decides whether an in-app message is shown (the handler gets the message and the name
 * of the event that triggered it, from the message's "event_name" extra).
 */
@Singleton
class BrazeService @Inject constructor(@ApplicationContext private val context: Context) {

    private val braze get() = Braze.getInstance(context)

    fun setInAppMessageHandler(handler: (IInAppMessage, String) -> InAppMessageOperation) {
        BrazeInAppMessageManager.getInstance().setCustomInAppMessageManagerListener(object : IInAppMessageManagerListener {
            override fun beforeInAppMessageDisplayed(inAppMessage: IInAppMessage): InAppMessageOperation =
                handler(inAppMessage, inAppMessage.extras["event_name"] ?: "")
        })
    }

    fun logCustomEvent(name: String, properties: JSONObject) = braze.logCustomEvent(name, BrazeProperties(properties))

    fun logEvent(name: String, properties: JSONObject) = logCustomEvent(name, properties)

    // The logged-in member's identity: the hashed member number is the Braze user id.
    fun setEncMemberNo(encMemberNo: String) = braze.changeUser(encMemberNo)

    fun setDeviceId(deviceId: String) = braze.getCurrentUser { it.setCustomUserAttribute("deviceId", deviceId) }

    fun setMemberNumber(value: String?, key: String) = braze.getCurrentUser { user -> value?.let { user.setCustomUserAttribute(key, it) } }

    /** {"key":k,"value":v}: added to the user's array attribute k. */
    fun addCustomAttribute(json: String) = runCatching {
        val o = JSONObject(json)
        braze.getCurrentUser { it.addToCustomAttributeArray(o.getString("key"), o.getString("value")) }
    }

    /** {"key":k,"value":v}: the user's attribute k set to v. */
    fun setCustomAttribute(json: String) = runCatching {
        val o = JSONObject(json)
        braze.getCurrentUser { it.setCustomUserAttribute(o.getString("key"), o.getString("value")) }
    }

    /** {"name":n,"properties":{...}} */
    fun customEvent(json: String) = runCatching {
        val o = JSONObject(json)
        logCustomEvent(o.getString("name"), o.optJSONObject("properties") ?: JSONObject())
    }

    /** {"productId","currency","price","quantity","properties"} */
    fun purchaseEvent(json: String) = runCatching {
        val o = JSONObject(json)
        braze.logPurchase(o.getString("productId"), o.optString("currency", "KRW"), BigDecimal(o.optString("price", "0")),
            o.optInt("quantity", 1), BrazeProperties(o.optJSONObject("properties") ?: JSONObject()))
    }
}
