/*
 * A Gson adapter for Date that writes every date in UTC with millisecond precision and a literal
 * +0000 suffix. It reads strings of the same shape carrying any numeric offset suffix. The
 * constructor is private, so instances come only through registerTypeAdapter. Both directions are
 * synchronized because the SimpleDateFormat objects and the HashMap cache are not thread-safe.
 */
package com.garrolia.xintent;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class GsonUTCDateAdapter implements JsonSerializer<Date>,JsonDeserializer<Date> {

    public static void registerTypeAdapter(GsonBuilder gsonBuilder){
        gsonBuilder.registerTypeAdapter(Date.class,new GsonUTCDateAdapter());
    }
    private Map<String, SimpleDateFormat> formatCache ;
    /**
     * 23 is the length of the yyyy-MM-ddTHH:mm:ss.SSS prefix, so the text from this index onward
     * is the zone suffix.
     */
    private int gmtStart=23;
    private final DateFormat dateFormat;
    private GsonUTCDateAdapter() {
        formatCache= new HashMap<String, SimpleDateFormat>();
        // +0000 holds no pattern letters, so it is written literally rather than computed from a
        // zone.
        dateFormat = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss.SSS+0000",Locale.US );
        // serialized dates are always written in UTC
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC") );
    }

    @Override public synchronized JsonElement serialize( Date date, Type type,
                                                         JsonSerializationContext jsonSerializationContext) {
        return new JsonPrimitive(dateFormat.format(date));
    }

    @Override public synchronized Date deserialize(JsonElement jsonElement, Type type,
                                                   JsonDeserializationContext jsonDeserializationContext) {
        try {
            String jstr = jsonElement.getAsString();
            // Only ParseException is wrapped here. A string shorter than 23 characters, or a
            // suffix without numeric hours, fails inside getDateFormat with an unchecked exception
            // that propagates unchanged.
            return getDateFormat(jstr).parse(jstr);
        } catch (ParseException e) {
            throw new JsonParseException(e);
        }
    }
    // one cached format per zone suffix found after the milliseconds
    private SimpleDateFormat getDateFormat(String time){
        String zone=time.substring(gmtStart);
        SimpleDateFormat format=formatCache.get(zone);
        if(format==null){
            // For "+0800" this parses "+08" to 8. A malformed suffix throws here, before anything
            // is cached.
            int g=Integer.parseInt(zone.substring(0,zone.length()-2));
            // The suffix is matched literally by the pattern, while setTimeZone("GMT+0800")
            // supplies the offset that the parse actually applies.
            String dateFromat="yyyy-MM-dd'T'HH:mm:ss.SSS"+zone;
            format=new SimpleDateFormat(dateFromat);
            format.setTimeZone(TimeZone.getTimeZone("GMT"+zone));
            formatCache.put(zone,format);
        }
        return format;
    }
}
