package com.weltevo.pedometer365.ui;

public class MessageHandler
{

    public void handleMessage(String url)
    {
        throw null;
    }
}
