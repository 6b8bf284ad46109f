/*
 * Smack extension element that carries chat metadata inside a message. The six string fields are
 * filled through the setters and then serialised by toXML into a property element in its own
 * namespace, so the receiving side can recognise and parse it. Every field starts as an empty
 * string, so a field that was never set still produces an empty tag.
 */
package com.pellaDex.interfaces;

import org.jivesoftware.smack.packet.ExtensionElement;

public class SDPExtensionElement implements ExtensionElement {
    //便于其他端解析的时候分辨 扩展面
    // 元素的名称
    private static final String ELEMENT_NAME = "property";
    // 元素所用的命名空间
    private static final String NAME_SPACE = "com.xml.extension";


    private String isGroupChat;//是否是群聊
    private String roomId;//房间ID
    private String senderUID;//发送者uid
    private String receiverUID;//接受者uid
    private String msgType;//消息的类型
    private String recordTime;//录音的时间

    public SDPExtensionElement() {
        isGroupChat = "";
        roomId = "";
        senderUID = "";
        receiverUID = "";
        msgType = "";
        recordTime = "";
    }

    public String getIsGroupChat() {
        return isGroupChat;
    }

    /**
     * Setters store the value as given. A null value is appended by StringBuilder as the text null
     * inside its tag.
     */
    public void setIsGroupChat(String isGroupChat) {
        this.isGroupChat = isGroupChat;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getSenderUID() {
        return senderUID;
    }

    public void setSenderUID(String senderUID) {
        this.senderUID = senderUID;
    }

    public String getReceiverUID() {
        return receiverUID;
    }

    public void setReceiverUID(String receiverUID) {
        this.receiverUID = receiverUID;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    /**
     * getNamespace and getElementName must match the xmlns and tag that toXML writes, because
     * Smack identifies an extension by this name and namespace pair.
     */
    @Override
    public String getNamespace() {
        return NAME_SPACE;
    }

    @Override
    public String getElementName() {
        return ELEMENT_NAME;
    }

    @Override
    public CharSequence toXML() {
        // 需要格式是<property xmlns="com.xml.extension">
        StringBuilder str = new StringBuilder();
        str.append("<").append(ELEMENT_NAME);
        // Example: with roomId r1 and the other fields left empty, the output is <property
        // xmlns="com.xml.extension"><isGroupChat></isGroupChat><roomId>r1</roomId>, then the
        // remaining empty tags, then </property>.
        str.append(" xmlns=").append("\"").append(NAME_SPACE).append("\"").append(">");
        str.append("<isGroupChat>").append(isGroupChat).append("</isGroupChat>");
        str.append("<roomId>").append(roomId).append("</roomId>");
        str.append("<senderUID>").append(senderUID).append("</senderUID>");
        str.append("<receiverUID>").append(receiverUID).append("</receiverUID>");
        str.append("<msgType>").append(msgType).append("</msgType>");
        str.append("<recordTime>").append(recordTime).append("</recordTime>");
        str.append("</").append(ELEMENT_NAME).append(">");

        return str.toString();
    }
}
