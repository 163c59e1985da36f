/*
 * Lazily created single instance of a coin and bill handler; getInstance builds it on first use
 * under a lock and returns the same object afterwards.
 */
package vi.com.viproject.monitor;

import com.vi.vioserial.bean.BillBean;
import com.vi.vioserial.bean.CoinBean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CashManager {

    /**
     * Volatile so the unlocked read in getInstance sees a fully constructed object.
     */
    @Nullable
    private static volatile CashManager instance = null;

    @NotNull
    public static final Companion companion = new Companion();

    public CashManager() {
        new CoinBean();
        new BillBean();
    }

    public final void onCoinPulse(int num) {

    }

    public final void acceptCoin(@NotNull CoinBean mCoinBean) {

    }

    public final void acceptBill(@NotNull BillBean mBillBean) {

    }

    public static final class Companion {

        private Companion() {
        }

        @NotNull
        public final CashManager getInstance() {
            if (instance == null) {
                // The lock is the MqttClient class object; the second null check stops two threads
                // that both passed the first check from building two instances.
                synchronized (MqttClient.class) {
                    if (instance == null) instance = new CashManager();
                }
            }
            return instance;
        }

    }

}
