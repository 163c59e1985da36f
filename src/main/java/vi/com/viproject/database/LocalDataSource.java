/*
 * Storage contract for product and temp records, voice entries found by their text, and out
 * records, keeping callers independent of the database behind it.
 */
package vi.com.viproject.database;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import vi.com.viproject.model.bean.OutBean;
import vi.com.viproject.model.bean.VoiceBean;

public interface LocalDataSource {


    void clearProductRecords();

    void saveVoice(@NotNull VoiceBean voiceBean);

    @Nullable
    VoiceBean findVoiceByText(@NotNull String text);

    void clearTempRecords();

    @NotNull
    public List<OutBean> getOutBeans();
}
