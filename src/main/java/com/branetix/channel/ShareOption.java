package com.branetix.channel;

/**
 * A share target shown in the share dialog (see library.enums.ShareType).
 */
public interface ShareOption {

    int getIconRes();

    String getParam();

    int getTitleRes();
}
