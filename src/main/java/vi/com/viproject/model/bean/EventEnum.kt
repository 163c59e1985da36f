package vi.com.viproject.model.bean

/**
 * These values fill EventBean.eventId, which accepts any enum, so nothing restricts events to this
 * list.
 */
enum class EventEnum {
    UPDATE_STATUS,//快速切换运行和运营状态
    UPDATE_SHOPCAR,//更新购物车
    UPDATE_MEDICINE_LIST,//获取药品列表
    SPRING_PAGE_FINISH,//设置页和开关门页面关闭
    PRINTER_DATA,
    //命令接收广播命令
    UPDATE_PRODUCT,//设置商品
    APP_RESTAR,//重启APP
    APP_CHANNEL_CHANGE,//通道修改
    APP_UI_UPDATE,//切换UI界面
    APP_LOG,
    // 货道操作
    SEND,
    TEMP_SEND,
    LIFT_SEND,
    PUSH_SEND,
    X_SEND,
    Y_SEND,
    //显示测试弹窗
    TEST_DEVICE,
    //重启VS
    VS_RESTART,
    MQTT_CONNECT,
    MQTT_DATA,
    VIDEO_CACH

}
