/*
 * Holds seven string fields of a statistics payload, with a Response subclass that carries it as
 * ResponsePacket data.
 */
package com.ellalin.ect.data;

import java.io.Serializable;

public class StatisticsSurvey implements Serializable {

    public String sh;
    public String sy;
    public String dlwx;
    public String zhwx;
    public String cc;
    public String yx;
    public String lq;

    public static class Response extends ResponsePacket<StatisticsSurvey>{}
}
