package com.huawei.ism.tool.framework.pubservice.common.connsupport;

import com.huawei.ism.tool.framework.pubui.entity.CommonNotice;

import java.awt.event.ActionListener;

/**
 * Result of one update check: whether an update exists, and the bubble text, action listener and
 * notice shown to the user.
 */
public class CheckUpdateResult
{
    /**
     * Defaults to false, so a result that never sets it reports no update.
     */
    private boolean updateAvailable = false;

    private String bubbleTitle;


    private String bubbleMessage;

    private ActionListener bubbleListener;

    /**
     * Defaults to true; the user is prompted unless a check turns it off.
     */
    private boolean needPrompt = true;

    /**
     * Defaults to false until the time setting is clicked.
     */
    private boolean isTimeSettingClick = false;
    
    private String remindTitle;

    private CommonNotice commonNotice;
    
    /**
     * @return Returns the needPrompt.
     */
    public boolean isNeedPrompt()
    {
        return needPrompt;
    }

    /**
     * @param needPrompt The needPrompt to set.
     */
    public void setNeedPrompt(boolean needPrompt)
    {
        this.needPrompt = needPrompt;
    }

    /**
     * @return Returns the updateAvailable.
     */
    public boolean isUpdateAvailable()
    {
        return updateAvailable;
    }

    /**
     * @param updateAvailable The updateAvailable to set.
     */
    public void setUpdateAvailable(boolean updateAvailable)
    {
        this.updateAvailable = updateAvailable;
    }

   

    /**
     * @return Returns the bubbleMessage.
     */
    public String getBubbleMesage()
    {
        // The getter is spelled getBubbleMesage, while the setter is setBubbleMessage; both use
        // the bubbleMessage field.
        return bubbleMessage;
    }

    /**
     * @param bubbleWindow The bubbleMessage to set.
     */
    public void setBubbleMessage(String bubbleWindow)
    {
        // The argument is stored as the bubble message text, despite its name bubbleWindow.
        this.bubbleMessage = bubbleWindow;
    }

    /**
     * @return bubbleListener
     */
    public ActionListener getBubbleListener()
    {
        return bubbleListener;
    }

    /**
     * Listener run by the update bubble's action; null unless set.
     */
    public void setBubbleListener(ActionListener bubbleEventAction)
    {
        this.bubbleListener = bubbleEventAction;
    }

    /**
     * @return Returns the bubbleTitle.
     */
    public String getBubbleTitle()
    {
        return bubbleTitle;
    }

    /**
     * @param messageTitle The bubbleTitle to set.
     */
    public void setBubbleTitle(String messageTitle)
    {
        this.bubbleTitle = messageTitle;
    }

    /**
     * @return Returns the commonNotice.
     */
    public CommonNotice getCommonNotice()
    {
        return commonNotice;
    }

    /**
     * @param commonNotice The commonNotice to set.
     */
    public void setCommonNotice(CommonNotice commonNotice)
    {
        this.commonNotice = commonNotice;
    }

    /**
     * @return Returns the isTimeSettingClick.
     */
    public boolean isTimeSettingClick()
    {
        return isTimeSettingClick;
    }

    /**
     * @param isTimeSettingClick The isTimeSettingClick to set.
     */
    public void setTimeSettingClick(boolean isTimeSettingClick)
    {
        this.isTimeSettingClick = isTimeSettingClick;
    }

    /**
     * @return Returns the remindTitle.
     */
    public String getRemindTitle()
    {
        return remindTitle;
    }

    /**
     * @param remindTitle The remindTitle to set.
     */
    public void setRemindTitle(String remindTitle)
    {
        this.remindTitle = remindTitle;
    }

}
