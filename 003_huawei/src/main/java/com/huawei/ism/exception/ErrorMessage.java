/*
 * Holds the text for one error code: its ID, the reason and the suggested actions.
 */
package com.huawei.ism.exception;

import java.util.ArrayList;
import java.util.List;

/**
 * Text of one error code: its reason and the suggested actions.
 */
public class ErrorMessage
{
    private long id;

    /**
     * The reason and the suggestions start empty rather than null, but the setters store whatever
     * they get, null included.
     */
    private String reason = "";

    private List<String> suggestions = new ArrayList<String>(0);

    public long getID()
    {
        return id;
    }

    public void setID(long id)
    {
        this.id = id;
    }

    public String getReason()
    {
        return reason;
    }

    public void setReason(String reason)
    {
        this.reason = reason;
    }

    public List<String> getSuggestions()
    {
        return suggestions;
    }

    public void setSuggestions(List<String> suggestions)
    {
        // The given list itself is kept, so later changes to it show through getSuggestions.
        this.suggestions = suggestions;
    }
}
