/*
 * Holds the expected or actual outcome of one check item, with a result string and optional error
 * message and suggestion. Setters turn null into defaults, so no field is ever null, and equals
 * compares an expected item with an actual one, treating NONE as a wildcard.
 */
package com.huawei.ism.autotest;

import java.util.Locale;

public class AutoProcessItem
{
   
    private static final String NONE = "NONE";
    
    private String id;
    
    private String result;
    
    private String errorMessage;
    
    private String suggestion;
    
    /**
     * Defaults: NONE for the texts and the SUCCESS status name as the result.
     */
    public AutoProcessItem()
    {
        id = NONE;
        result = AutoProcessStatus.SUCCESS.toString();
        errorMessage = NONE;
        suggestion = NONE;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        if (id == null)
        {
            this.id = NONE;
        }
        else
        {
            this.id = id;
        }
    }

    public String getResult()
    {
        return result;
    }

    public void setResult(String result)
    {
        if (result == null)
        {
            this.result = AutoProcessStatus.SUCCESS.toString();
        }
        else
        {
            this.result = result;
        }
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage)
    {
        if (errorMessage == null)
        {
            this.errorMessage = NONE;
        }
        else
        {
            this.errorMessage = errorMessage;
        }
    }

    public String getSuggestion()
    {
        return suggestion;
    }

    public void setSuggestion(String suggestion)
    {
        if (suggestion == null)
        {
            this.suggestion = NONE;
        }
        else
        {
            this.suggestion = suggestion;
        }
    }
    
    /**
     * compare with another item; an error message or suggestion of NONE matches anything
     */
    public boolean equals(AutoProcessItem another)
    {
        // ID and result must match exactly; only error message and suggestion may be wildcards.
        if (!this.id.equals(another.getId()))
        {
            return false;
        }
        
        if (! this.result.equals(another.getResult()))
        {
            return false;
        }
        
        // The wildcard is one-sided: NONE on this item matches any value, but NONE on the other
        // item matches only NONE here. As an overload taking AutoProcessItem, this method is
        // chosen only when the argument's static type is AutoProcessItem.
        if ( !NONE.equals(errorMessage) && !errorMessage.equals(another.getErrorMessage()) )
        {
            return false;
        }
        
        if ( !NONE.equals(suggestion) && !suggestion.equals(another.getSuggestion()) )
        {
            return false;
        }
        return true;
    }
    
    @Override
    public String toString()
    {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(String.format(Locale.ROOT, "{id: %s, ", this.id));
        stringBuffer.append(String.format(Locale.ROOT, "result: %s, ", this.result));
        stringBuffer.append(String.format(Locale.ROOT, "errorMessage: %s, ", this.errorMessage));
        stringBuffer.append(String.format(Locale.ROOT, "suggestion: %s}", this.suggestion));
        
        return stringBuffer.toString();
    }
}
