package order;

import com.ralrivan.presentation.order.OrderPaymentScreenActivity;

/** Injects a OrderPaymentScreenActivity; OrderPaymentScreenBase casts the activity component to this. */
public interface OrderPaymentScreenActivityInjector {
    void injectOrderPaymentScreenActivity(OrderPaymentScreenActivity activity);
}
