/*
 * Callbacks for a timer view: second-based updates as a long, finish, success and a reboot
 * request.
 */
package vi.com.viproject.ui.view;

import vi.com.viproject.base.BaseView;

/**
 * 计时器视图接口
 */
public interface TimerView extends BaseView {

    void onTimeUpdate(long seconds);

    void onFinish();

    void onSuccess();

    void rebootDevice();
}
