/*
 * Handles taps on an expression grid that feeds OrderChatActivity's input box. A tapped item name
 * other than the delete item is looked up as a field of SmileUtils by reflection, and that field's
 * string is appended as smiley-rendered text. The delete item removes text just before the cursor.
 * It removes a whole bracketed expression when the slice from the last '[' to the cursor is a
 * known key, and otherwise one character. Any exception is swallowed, so a failed lookup simply
 * changes nothing.
 */
package cn.fendedex.assistant.activity.order;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.fendedex.assistant.adapter.ExpressionAdapter;
import cn.fendedex.assistant.util.SmileUtils;

import java.lang.reflect.Field;

final class SmileItemClickListener implements
        android.widget.AdapterView.OnItemClickListener {
    OrderChatActivity activity;
    private final ExpressionAdapter adapter;

    SmileItemClickListener(OrderChatActivity activity,ExpressionAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        String filename = adapter.getItem(position);
        try {
            if (filename != "delete_expression") {
                // 不是删除键，显示表情
                // 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
                Class clz = Class.forName("cn.fendedex.assistant.util.SmileUtils");
                // getField finds only public fields, and field.get(null) needs the field to be
                // static; otherwise the exception is caught below and nothing is appended.
                Field field = clz.getField(filename);
                activity.inputEdit.append(SmileUtils.getSmiledText(activity,
                        (String) field.get(null)));
            } else { // 删除文字或者表情
                if (!TextUtils.isEmpty(activity.inputEdit.getText())) {

                    int selectionStart = activity.inputEdit.getSelectionStart();// 获取光标的位置
                    // A cursor at 0 has nothing before it to delete.
                    if (selectionStart > 0) {
                        String body = activity.inputEdit.getText()
                                .toString();
                        String tempStr = body.substring(0, selectionStart);
                        // For "hi[ab]" with the cursor at 6, the last '[' is at 2, so "[ab]" is
                        // tested with containsKey; a match deletes 2 to 6, and a miss deletes only
                        // index 5.
                        int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
                        if (i != -1) {
                            CharSequence cs = tempStr.substring(i, selectionStart);
                            if (SmileUtils.containsKey(cs.toString()))
                                activity.inputEdit.getEditableText().delete(i, selectionStart);
                            else
                                activity.inputEdit.getEditableText().delete(selectionStart - 1, selectionStart);
                        } else {
                            // With no '[' before the cursor, only the single character at
                            // selectionStart - 1 is removed.
                            activity.inputEdit.getEditableText().delete(selectionStart - 1, selectionStart);
                        }
                    }
                }

            }
        } catch (Exception e) {
        }

    }
}
