// Stand-in for the government DingTalk gateway SDK's answer with employees by mobile number: content.data is a JSON array text.
package com.alibaba.xxpt.gateway.shared.api.response;

public class OapiMoziEmployeeGetByMobilesResponse {
    private Boolean success;
    private Content content;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {
        private String data;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        @Override
        public String toString() {
            return "Content{data=" + data + "}";
        }
    }
}
