/*
 * Holds a ResponseModel and a PostData together; the package-private constructor limits creation
 * to this package, but any caller can replace either part.
 */
package com.melrero.fintrace.model;

public class DataModel {
    private ResponseModel response;
    private PostData post;



    public ResponseModel getResponse() {
        return response;
    }

    public void setResponse(ResponseModel response) {
        this.response = response;
    }

    public PostData getPost() {
        return post;
    }

    public void setPost(PostData post) {
        this.post = post;
    }

    DataModel(){

    }
}
