package com.samsung.android.sdk.iap.lib.helper;
// Stand-in for Samsung IAP's IapHelper (not served here): an in-memory store answering on the main looper; unavailable unless paid.

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.samsung.android.sdk.iap.lib.constants.HelperDefine;
import com.samsung.android.sdk.iap.lib.listener.OnConsumePurchasedItemsListener;
import com.samsung.android.sdk.iap.lib.listener.OnGetOwnedListListener;
import com.samsung.android.sdk.iap.lib.listener.OnGetProductsDetailsListener;
import com.samsung.android.sdk.iap.lib.listener.OnPaymentListener;
import com.samsung.android.sdk.iap.lib.vo.ConsumeVo;
import com.samsung.android.sdk.iap.lib.vo.ErrorVo;
import com.samsung.android.sdk.iap.lib.vo.OwnedProductVo;
import com.samsung.android.sdk.iap.lib.vo.ProductVo;
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;

public class IapHelper {
    public static boolean paid;
    private static IapHelper instance;

    private final Map<String, OwnedProductVo> owned = new LinkedHashMap<>();

    public static IapHelper getInstance(Context context) {
        if (instance == null) {
            instance = new IapHelper();
        }
        return instance;
    }

    public void setOperationMode(HelperDefine.OperationMode mode) {
    }

    public void getOwnedList(String productType, OnGetOwnedListListener listener) {
        answer(listener::onGetOwnedProducts, paid ? new ArrayList<>(owned.values()) : null);
    }

    public void getProductsDetails(String itemIds, OnGetProductsDetailsListener listener) {
        ArrayList<ProductVo> products = null;
        if (paid) {
            products = new ArrayList<>();
            for (String itemId : itemIds.split(",")) {
                if (!itemId.isBlank()) {
                    products.add(new ProductVo(itemId.trim()));
                }
            }
        }
        answer(listener::onGetProducts, products);
    }

    public boolean startPayment(String itemId, String passThroughParam, OnPaymentListener listener) {
        PurchaseVo purchase = null;
        if (paid) {
            String purchaseId = UUID.randomUUID().toString();
            owned.put(purchaseId, new OwnedProductVo(itemId, purchaseId, true));
            purchase = new PurchaseVo(purchaseId, true);
        }
        answer(listener::onPayment, purchase);
        return paid;
    }

    public void consumePurchasedItems(String purchaseIds, OnConsumePurchasedItemsListener listener) {
        ArrayList<ConsumeVo> consumed = null;
        if (paid) {
            consumed = new ArrayList<>();
            for (String purchaseId : purchaseIds.split(",")) {
                if (owned.remove(purchaseId.trim()) != null) {
                    consumed.add(new ConsumeVo(purchaseId.trim()));
                }
            }
        }
        answer(listener::onConsumePurchasedItems, consumed);
    }

    private static <T> void answer(BiConsumer<ErrorVo, T> listener, T value) {
        ErrorVo error = paid ? new ErrorVo(0, "") : new ErrorVo(-1, "Samsung IAP service is unavailable");
        new Handler(Looper.getMainLooper()).post(() -> listener.accept(error, value));
    }
}
