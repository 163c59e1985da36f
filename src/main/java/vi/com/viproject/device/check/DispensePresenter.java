/*
 * Runs one ticket dispense and follows it up on a one-second timer. startDispense fills a fresh
 * ProductRecordBean and starts the timer. At tick 1 it checks the printer's ticket count and
 * either decrements stock through completeDispense or stores a failure code through showError.
 * From tick 2 on, runTick resends the result over MQTT until an MQTT event with the matching tag
 * acknowledges it or three sends go unanswered, then saves and reports the record once. The
 * record, the log text and the counters are shared fields, so startDispense must run before any
 * tick or event touches them.
 */
package vi.com.viproject.device.check;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import vi.com.viproject.app.App;
import vi.com.viproject.app.AppConstants;
import vi.com.viproject.base.BasePresenter;
import vi.com.viproject.base.DeviceCheckContract;
import vi.com.viproject.ui.view.LifecycleView;
import vi.com.viproject.monitor.MqttClient;
import vi.com.viproject.monitor.RxBus;
import vi.com.viproject.monitor.StatusReporter;
import vi.com.viproject.monitor.TicketPrinter;
import vi.com.viproject.util.AppUtil;
import vi.com.viproject.util.DateUtils;
import vi.com.viproject.util.LoadingObserver;
import vi.com.viproject.util.MessageFactory;
import vi.com.viproject.util.RxSchedulers;
import vi.com.viproject.database.RealmLocalDataSource;
import vi.com.viproject.network.ApiService;
import vi.com.viproject.data.SharedPreferenceStore;
import vi.com.viproject.helper.serial.ComDataBean;
import vi.com.viproject.model.bean.ConfigInfoBean;
import vi.com.viproject.model.bean.EventBean;
import vi.com.viproject.model.bean.EventEnum;
import vi.com.viproject.model.bean.Product;
import vi.com.viproject.model.bean.ProductRecordBean;

/**
 * 出货控制器
 * 查询出票机状态并出票，上报出货结果，保存出货记录
 */

public final class DispensePresenter extends BasePresenter<LifecycleView> implements DeviceCheckContract {

    /**
     * Read only for the configured inch size in checkResult.
     */
    @NotNull
    private final SharedPreferenceStore prefHelper;
    /**
     * Local store used for screen status, stock and the finished dispense record.
     */
    @NotNull
    private final RealmLocalDataSource dbHelper;

    /**
     * Starts at -1, so the first runTick call only moves it to 0 and later calls count up from
     * there; saving waits until it is at least 1.
     */
    private int step;
    /**
     * Screen status of the channel's group, copied into the record and sent with every result
     * message.
     */
    private int light;
    /**
     * Set either by an acknowledging MQTT event (server 1) or after three unanswered sends (server
     * 0); once it is true, the next runTick saves the record.
     */
    private boolean finished;
    private int channel;
    /**
     * Passed unchanged into each result message.
     */
    private int mode;
    /**
     * Starts empty and is copied into the record as the serial by both completeDispense and
     * showError.
     */
    @NotNull
    private String serial;
    @Nullable
    private String orderNo;
    /**
     * Number of result messages sent; reaching 3 stops the resends.
     */
    private int dispenseCount;
    /**
     * Counts runTick calls while unfinished, and a send happens whenever it is a multiple of 3, so
     * at values 0, 3 and 6.
     */
    private int tick;
    /**
     * Running trace stored as the record's details: it starts with the creation date-time and
     * gains a minute-second stamp marked H> for each send, I> on giving up and Z> at save.
     */
    @NotNull
    private String log;

    /**
     * Created fresh by each startDispense; every other method writes into it, so none of them may
     * run before that call.
     */
    private ProductRecordBean mProductRecordBean;
    /**
     * The timer's observer, kept so runTick can remove it from the presenter's disposables once
     * the record is saved.
     */
    private io.reactivex.disposables.Disposable tickTimer;

    /**
     * Only the preference store and the local store are kept.
     */
    @Inject
    public DispensePresenter(@NotNull SharedPreferenceStore prefHelper,
                             @NotNull RealmLocalDataSource dbHelper,
                             @NotNull ApiService httpHelper) {
        Intrinsics.checkParameterIsNotNull(prefHelper, "prefHelper");
        Intrinsics.checkParameterIsNotNull(dbHelper, "dbHelper");
        Intrinsics.checkParameterIsNotNull(httpHelper, "httpHelper");
        this.prefHelper = prefHelper;
        this.dbHelper = dbHelper;

        this.serial = "";
        this.step = -1;

        log = DateUtils.instance.getCurrentShortDateTime();
    }

    // 定时回调：未完成时每三次回调上报一次出货结果，最多三次；完成后保存并上报出货记录
    private final void runTick() {

        // The first call only arms the counter, so runTick's real work begins one second later.
        if (step < 0) {
            step = 0;
            return;
        }

        step++;

        if (!finished) {
            // With tick starting at 0, sends fall on timer ticks 3, 6 and 9; the third send sets
            // finished, so the save happens at timer tick 10 unless an acknowledgement arrived
            // sooner.
            if (tick % 3 == 0) {
                int code = MessageFactory.instance.getCodeAlt();

                String time = DateUtils.instance.getCurrentMinuteSecond() + "H> ";
                log += time;

                MqttClient.Companion.getInstance().publish(
                        MessageFactory.instance.buildCutResultMessage(orderNo, mode, code, light));

                dispenseCount += 1;

                if (dispenseCount == 3) {
                    finished = true;

                    // Server 0 marks a record whose result was never acknowledged.
                    mProductRecordBean.setServer(0);

                    time = DateUtils.instance.getCurrentMinuteSecond() + "I> ";
                    log += time;
                }
            }
            tick += 1;
            return;
        }

        if (step < 1) return;

        String time = DateUtils.instance.getCurrentMinuteSecond() + "Z> ";
        log += time;

        mProductRecordBean.setDetails(log);
        dbHelper.saveProductRecord(mProductRecordBean);
        StatusReporter.instance.reportProductRecord(mProductRecordBean);
        // Saved and reported once: the one-second timer stops here.
        removeDisposable(tickTimer);

        // The view hears that the dispense is over only after the record is stored.
        LifecycleView view = getView();
        if (view != null) {
            view.onDispenseFinish();
        }
    }

    /**
     * Listens on the RxBus for MQTT events; one whose tag equals the configured key counts as the
     * server's acknowledgement, and the next runTick then saves the record with server 1.
     */
    private final void subscribeEvents() {
        addDisposable(RxBus.instance
                .observeEvent(EventBean.class)
                .compose(RxSchedulers.instance.ioToMainTransformer())
                .subscribeWith(new LoadingObserver<EventBean>(null) {
                    @Override
                    public void onNext(@NotNull EventBean eventBean) {
                        Intrinsics.checkParameterIsNotNull(eventBean, "eventBean");
                        if (eventBean.getEventId() == EventEnum.MQTT_DATA
                                && Intrinsics.areEqual(eventBean.getTag(), AppConstants.INSTANCE.getRaeKey())) {
                            finished = true;
                            mProductRecordBean.setServer(1);
                        }
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        Intrinsics.checkParameterIsNotNull(e, "e");
                        super.onError(e);
                        // After an error the subscription is rebuilt, so acknowledgements keep
                        // arriving.
                        subscribeEvents();
                    }
                }));
    }

    /**
     * Dispenses one ticket at the configured size, or 5 when no config is stored, and maps the
     * printer's result: 0 is success, 1 to 4 become error codes 10000 to 10003, and any other
     * value becomes 10004.
     */
    private final void checkResult() {
        int inch;
        ConfigInfoBean configInfo = prefHelper.getConfigInfo();
        if (configInfo == null) {
            inch = 5;
        } else {
            inch = configInfo.getInch();
        }

        int result = TicketPrinter.instance.dispenseTicket(inch);
        switch (result) {
            case 0:
                completeDispense();
                break;
            case 1:
                showError(10000, "出票失败，库存不足");
                break;
            case 2:
                showError(10001, "出票失败，出票口有票未取走");
                break;
            case 3:
                showError(10002, "出票失败，切刀故障");
                break;
            case 4:
                showError(10003, "出票失败，发生卡票");
                break;
            default:
                showError(10004, "发生通讯错误");
                break;
        }
    }

    /**
     * Tells an attached view about the failure and stores the code in the record; runTick still
     * saves that record later.
     */
    private final void showError(int code, String error) {
        LifecycleView view = getView();
        if (view != null) {
            view.onDispenseFailure(error);
        }

        mProductRecordBean.setCode(code);
        mProductRecordBean.setSerial(serial);
    }

    /**
     * Stock is reduced before the view hears of success, and the record gets code 0, which
     * RecordPresenter counts as a successful dispense.
     */
    private final void completeDispense() {
        reduceStock(channel);
        LifecycleView view = getView();
        if (view != null) {
            view.onDispenseSuccess();
        }

        mProductRecordBean.setCode(0);
        mProductRecordBean.setSerial(serial);
    }

    @Override
    public void detachView() {
        super.detachView();
    }

    @Override
    public void attachView(@NotNull LifecycleView view) {
        // Each attach starts a new event subscription.
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.attachView(view);
        subscribeEvents();
    }

    /**
     * Logs the margin before the sale, or null when no product sits on the channel, then saves the
     * product one lower, so 5 becomes 4; the update event is posted even when the product is null.
     */
    public void reduceStock(int channel) {
        Product product = dbHelper.getProductByChannel(channel);
        StringBuilder sb = new StringBuilder();
        sb.append("购买前库存=");
        sb.append(product == null ? null : Integer.valueOf(product.getMargin()));

        App.Companion.getInstance().appendLog(sb.toString());
        if (product != null) {
            product.setMargin(product.getMargin() - 1);
            dbHelper.saveProduct(product);
        }

        AppUtil.INSTANCE.postEventWithObject(EventEnum.UPDATE_PRODUCT, product);
    }

    public void startDispense(int channel, @NotNull String orderNo, int mode) {
        Intrinsics.checkParameterIsNotNull(orderNo, "orderNo");

        this.channel = channel;
        // Channels are grouped by hundreds, so channel 305 reads the screen status of group 3.
        int group = channel / 100;

        light = dbHelper.getScreenStatus(group);
        this.orderNo = orderNo;
        this.mode = mode;

        mProductRecordBean = new ProductRecordBean();

        mProductRecordBean.setSignal(App.Companion.getSignalText());

        String temp;
        // Builds the text t1=..,t2=..,t3=.. from the temperature board data, or a not-detected
        // message when there is none.
        if (App.Companion.getTempData() != null) {
            ComDataBean.Temp tempData = App.Companion.getTempData();
            temp = "t1=" + (tempData == null ? null : Integer.valueOf(tempData.getTmp1()));
            tempData = App.Companion.getTempData();
            temp += ",t2=" + (tempData == null ? null : Integer.valueOf(tempData.getTmp2()));
            tempData = App.Companion.getTempData();
            temp += ",t3=" + (tempData == null ? null : Integer.valueOf(tempData.getTmp3()));
        } else {
            temp = "未检测到温控板数据";
        }
        mProductRecordBean.setTemp(temp);
        mProductRecordBean.setTime(DateUtils.instance.currentTimeMillis());
        mProductRecordBean.setCh(channel);
        mProductRecordBean.setLight(light);
        mProductRecordBean.setOrder(this.orderNo);

        // interval emits 0 at once and then one value per second, and the callbacks are switched
        // to the main thread.
        io.reactivex.Flowable timer = io.reactivex.Flowable.interval(0L, 1L, TimeUnit.SECONDS)
                .compose(RxSchedulers.instance.ioToMainTransformer());
        LoadingObserver observer = new LoadingObserver(null) {
            public void onTimerTick(long tick) {
                // Tick 0 does nothing. Tick 1 runs the dispense, or stores code 10000 when the
                // printer reports no tickets left, and later ticks drive runTick.
                if (tick == 1) {
                    if (TicketPrinter.instance.queryRemainingTickets() > 0) {
                        DispensePresenter.this.checkResult();
                    } else {
                        DispensePresenter.this.showError(10000, "出货失败\n当前库存不足");
                    }
                }
                if (tick > 1) {
                    runTick();
                }
            }

            @Override
            public void onNext(Object o) {
                onTimerTick(((Number) o).longValue());
            }
        };
        timer.subscribeWith(observer);
        // Added to the presenter's disposables so it can be removed once the record is saved.
        tickTimer = observer;
        addDisposable(tickTimer);
    }
}
