package com.game.dataplugin;

import com.game.sdk.reconstract.manager.ConfigManager;

public class BaseDataUtil {

    /**
     * The report settings (JSON with a report_list) from the settings file, empty when none.
     */
    public static String getReportSettings() {
        return ConfigManager.getInstance().getSettings().optString("report_settings");
    }
}
