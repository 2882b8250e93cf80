/*
 * Feedback fields as the server sends them. Response is the packet that carries one FeedBack.
 */
package com.ellalin.ect.data;

import java.io.Serializable;

public class FeedBack implements Serializable {

    private int id;
    private String content;
    private String email;
    private String status;
    private String feedbacktype;
    private String createdate;
    private String createby;
    private String updatedate;
    private String updateby;


    public static class Response extends ResponsePacket<FeedBack> {

    }
}
