/*
 * Holds one private string field, si, and has no accessors or other members.
 */
package cn.fendedex.assistant.http.vo.model.client;

public class AppInitModel {
    private String si;
}
