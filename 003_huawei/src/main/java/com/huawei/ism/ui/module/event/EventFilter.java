/*
 * Predicates over events, built from static factories for device, level and active-fault matching
 * plus AND and OR combinators. Callers test an event with include, and combined filters call their
 * parts in array order.
 */
package com.huawei.ism.ui.module.event;

import com.huawei.ism.common.bean.Event;

public abstract class EventFilter
{
    
     /**
      * Matches events whose identifier's device ID equals the captured ID.
      */
     public static EventFilter createDeviceFilter(final String deviceID)
     {
         return new EventFilter()
        {
            @Override
            public boolean include(Event event)
            {
                return event.getIdentifier().getDeviceID().equals(deviceID);
            }
        };
     }
     
     public static EventFilter createLevelFilter(final Event.Level level)
     {
         return new EventFilter()
         {
             
             @Override
             public boolean include(Event event)
             {
                 return event.getLevel().equals(level);
             }
         };
     }

    /**
     * Accepts only fault-level events that are not yet recovered, so a recovered fault is excluded
     * even at a matching level.
     */
    public static EventFilter createFaultFilter()
    {
        return new EventFilter()
        {
            @Override
            public boolean include(Event event)
            {
                return event.getLevel().isFault() && !event.isRecovered();
            }
        };
    }

     /**
      * Returns false at the first filter that rejects the event; an empty array accepts every
      * event.
      */
     public static EventFilter andFilter(final EventFilter... filters)
     {
         return new EventFilter()
         {
             @Override
             public boolean include(Event event)
             {
                 // Later filters are skipped once one rejects, so cheap checks placed first save
                 // work.
                 for(EventFilter f :filters)
                 {
                     if(!f.include(event))
                     {
                         return false;
                     }
                 }
                 return true;
               
             }
         };
     }
     
     /**
      * Returns true at the first filter that accepts the event; an empty array rejects every
      * event.
      */
     public static EventFilter orFilter(final EventFilter... filters)
     {
         return new EventFilter()
         {
             @Override
             public boolean include(Event event)
             {
                 for(EventFilter f :filters)
                 {
                     if(f.include(event))
                     {
                         return true;
                     }
                 }
                 return false;
                 
             }
         };
     }
     
     /**
      * Each factory above supplies this test as an anonymous subclass.
      */
     public abstract boolean include(Event event);
}
