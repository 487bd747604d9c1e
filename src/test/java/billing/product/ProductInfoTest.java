/*
 * Checks ProductInfo equality: two objects built from the same id, price, currency and SkuDetails
 * are equal and hash alike, while a different price or currency makes them unequal. The SkuDetails
 * is parsed from a minimal JSON string that holds only a product id.
 */
package billing.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.android.billingclient.api.SkuDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Two products are the same when all four parts are, and then hash alike. */
@RunWith(RobolectricTestRunner.class)
public class ProductInfoTest {

    @Test
    public void equalWhenAllPartsAreEqual() throws Exception {
        SkuDetails details = new SkuDetails("{\"productId\":\"remove_ads\"}");
        ProductInfo a = new ProductInfo("remove_ads", "1.99", "EUR", details);
        ProductInfo b = new ProductInfo("remove_ads", "1.99", "EUR", details);
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertNotEquals(a, new ProductInfo("remove_ads", "2.99", "EUR", details));
        assertNotEquals(a, new ProductInfo("remove_ads", "1.99", "USD", details));
    }
}
