/*
 * An empty class with no fields or methods of its own.
 */
package cn.fendedex.assistant.http.vo.model.order;

public class GetUserLastestOrderHistoryModel {
}
