/*
 * Sends one HTML email through an SMTP server with username and password login. The server string
 * supplies the host and an optional port. The call returns 1 once Transport.send completes, and
 * any failure is thrown to the caller.
 */
package com.calnotor.pre.tools.mail;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * SMTP 发送 HTML 邮件
 */
public class Email {

    /**
     * @return 1 成功
     */
    public static int send(final String username, final String password, String smtpServer, String from, String to,
                           String subject, String htmlContent) throws Exception {
        Properties props = new Properties();
        // smtpServer is "host" or "host:port"
        String[] server = smtpServer.split(":");
        props.put("mail.smtp.host", server[0]);
        if (server.length > 1) {
            props.put("mail.smtp.port", server[1]);
        }
        // Authentication is always requested, so the Authenticator below must supply credentials.
        props.put("mail.smtp.auth", "true");
        // The credentials are final so that this anonymous class can capture them. The session
        // asks for them when connecting.
        Session session = Session.getInstance(props, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(username, password);
            }
        });
        MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress(from));
        // The recipient string may list several comma-separated addresses.
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
        message.setSubject(subject, "UTF-8");
        message.setContent(htmlContent, "text/html;charset=UTF-8");
        // Opens the connection, sends and closes. A failure throws here, so 1 is returned only
        // after a send.
        Transport.send(message);
        return 1;
    }
}
