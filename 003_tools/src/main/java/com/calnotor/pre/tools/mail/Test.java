/*
 * Sends one HTML test mail through Email.send with a Base64-encoded UTF-8 sender display name,
 * then prints the int it returns or the stack trace of any exception.
 */
package com.calnotor.pre.tools.mail;

import javax.mail.internet.MimeUtility;

public class Test {
	public static void main(String[] args) {
		try {
			// The "B" encoding yields an RFC 2047 encoded-word, so the non-ASCII display name can
			// sit in a mail header.
			String fromName = MimeUtility.encodeText("示例发件人","UTF-8", "B");
			String toMailAddress = "recipient@mail.example";
			String item = "xxxx";
			StringBuilder content = new StringBuilder();
			content.append("[2013-12-14 ~ 2013-12-20]  - [免费]").append("<br/>")
					.append("<a href=\""+"null"+"\" >")
					.append("null").append("</a>")
					.append("<br/>")
					.append("<image src=\"" + "null" + "\" />")
					.append("<br/>").append("<br/>").append("<br/>")
					.append("<img src='cid:a'>");
			
			String username = "sender@mail.example";
			String fromMailAddress = fromName + " <" + username + ">";
			String password = "YOUR_PASSWORD";
			String smtpServer = "smtp.163.com";
			int ret = Email.send(username, password, smtpServer, fromMailAddress, toMailAddress, item, content.toString());
			
			System.out.println(ret);
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
