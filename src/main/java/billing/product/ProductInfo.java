/*
 * Value object for a purchasable billing product: its id, its price text, its currency code and
 * the SkuDetails it came from. The constructor rejects null for each argument, and the fields are
 * final. equals and hashCode cover all four fields and agree with each other. getProductId and
 * getPriceOfProduct return two of the fields.
 */
package billing.product;

import com.android.billingclient.api.SkuDetails;

import kotlin.jvm.internal.Intrinsics;

public final class ProductInfo {
    public final String productId;
    public final String priceOfProduct;
    public final String currencyCode;
    public final SkuDetails skuDetails;

    public ProductInfo(String productId, String priceOfProduct, String currencyCode, SkuDetails skuDetails) {
        // If any argument is null, these checks throw before any field is assigned, so a built
        // instance holds no null fields.
        Intrinsics.checkNotNullParameter(productId, "productId");
        Intrinsics.checkNotNullParameter(priceOfProduct, "priceOfProduct");
        Intrinsics.checkNotNullParameter(currencyCode, "currencyCode");
        Intrinsics.checkNotNullParameter(skuDetails, "skuDetails");
        this.productId = productId;
        this.priceOfProduct = priceOfProduct;
        this.currencyCode = currencyCode;
        this.skuDetails = skuDetails;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ProductInfo) {
                ProductInfo productInfo = (ProductInfo) obj;
                // Intrinsics.areEqual is a null-tolerant equals; SkuDetails is compared through
                // its own equals.
                if (Intrinsics.areEqual(this.productId, productInfo.productId) && Intrinsics.areEqual(this.priceOfProduct, productInfo.priceOfProduct) && Intrinsics.areEqual(this.currencyCode, productInfo.currencyCode) && Intrinsics.areEqual(this.skuDetails, productInfo.skuDetails)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        String id = this.productId;
        int detailsHash = 0;
        // Uses the usual 31-multiplier chain over the four field hashes. With every field hash
        // equal to 1: 1*31=31, (31+1)*31=992, (992+1)*31=30783, and 30783+1=30784.
        int hashCode = (id != null ? id.hashCode() : 0) * 31;
        String price = this.priceOfProduct;
        int hashCode2 = (hashCode + (price != null ? price.hashCode() : 0)) * 31;
        String currency = this.currencyCode;
        int hashCode3 = (hashCode2 + (currency != null ? currency.hashCode() : 0)) * 31;
        SkuDetails details = this.skuDetails;
        if (details != null) {
            detailsHash = details.hashCode();
        }
        return hashCode3 + detailsHash;
    }

    public String toString() {
        // Embeds the SkuDetails through its own toString, so the output can be long.
        return "DaoProducts(productId=" + this.productId + ", priceOfProduct=" + this.priceOfProduct + ", currencyCode=" + this.currencyCode + ", skuDetails=" + this.skuDetails + ")";
    }

    public final String getPriceOfProduct() {
        return this.priceOfProduct;
    }

    public final String getProductId() {
        return this.productId;
    }
}
