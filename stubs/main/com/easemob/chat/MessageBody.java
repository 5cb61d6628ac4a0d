// Stand-in for the EaseMob IM SDK: base of the message bodies.
package com.easemob.chat;

public abstract class MessageBody {
}
