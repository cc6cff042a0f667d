package com.example.adyaservice;

/** One chat message, as get_messages.php sends it. */
public class ChatMessage {
    public int id;
    public String senderType;
    public String messageType;
    public String messageText;
    public String filePath;
}
