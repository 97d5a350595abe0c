/*
 * Shows one order found in the thread Realm by the string "id" extra. The screen lists its id,
 * title-cased localised status and date, one text row per product, the total, a three-line
 * shipping address and the tracking URL. An unknown id releases the Realm and finishes the
 * activity without showing anything. Every read of the managed Order happens before the Realm is
 * released at the end.
 */
package nl.syvemex.passenger.activities;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import io.realm.Realm;

import java.util.Locale;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.order.Order;
import nl.syvemex.passenger.model.order.Product;
import nl.syvemex.passenger.model.order.ShippingAddress;
import nl.syvemex.passenger.utils.PassengerUtils;

/**
 * One order, read from Realm by the "id" extra that OrderItemView puts: status, products, total,
 * shipping address and tracking link.
 */
public class PSOrderDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);

        Realm realm = RealmManager.getThreadRealm();
        Order order = realm.where(Order.class).equalTo("id", getIntent().getStringExtra("id")).findFirst();
        // findFirst returns null when no order has this id. The Realm is released before finish,
        // so no instance stays open.
        if (order == null) {
            RealmManager.closeForCurrentThread();
            finish();
            return;
        }
        ((TextView) findViewById(R.id.order_id)).setText(order.getId());
        ((TextView) findViewById(R.id.order_status)).setText(PassengerUtils.toTitleCase(order.localisedStatus(this)));
        ((TextView) findViewById(R.id.order_date)).setText(order.getOrder_datetime());

        LinearLayout products = findViewById(R.id.order_products);
        if (order.getProducts() != null) {
            for (Product product : order.getProducts()) {
                TextView row = new TextView(this);
                row.setPadding(16, 8, 16, 8);
                // Each row reads "quantity x name  price currency". For example, quantity 2, price
                // 9.5 and currency EUR give "2 x name  9.50 EUR". The decimal separator follows
                // the default locale, and a null price shows as 0.00.
                row.setText(String.format(Locale.getDefault(), "%s x %s  %.2f %s", product.getQuantity(), product.getName(),
                        product.getPrice() == null ? 0f : product.getPrice(), product.getCurrency() == null ? "" : product.getCurrency()));
                products.addView(row);
            }
        }
        // Without a total price, the total view keeps whatever text the layout gives it.
        if (order.getTotal() != null && order.getTotal().getPrice() != null) {
            ((TextView) findViewById(R.id.order_total)).setText(String.format(Locale.getDefault(), "%.2f %s",
                    order.getTotal().getPrice(), order.getTotal().getCurrency() == null ? "" : order.getTotal().getCurrency()));
        }
        ShippingAddress address = order.getShipping_address();
        if (address != null) {
            ((TextView) findViewById(R.id.order_address)).setText(address.getFirst_name() + " " + address.getLast_name() + "\n"
                    + address.getStreet_address() + "\n" + address.getPostal_code() + " " + address.getLocality());
        }
        if (order.getTrack_trace_url() != null) {
            ((TextView) findViewById(R.id.order_track_trace)).setText(order.getTrack_trace_url());
        }
        // This release comes after the last getter call, because a managed Realm object can't be
        // read once its Realm is closed.
        RealmManager.closeForCurrentThread();
    }
}
