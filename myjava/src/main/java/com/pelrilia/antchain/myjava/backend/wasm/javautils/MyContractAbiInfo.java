package com.pelrilia.antchain.myjava.backend.wasm.javautils;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class MyContractAbiInfo {
    @JSONField(name = "____comment")
    private String comment = "This file was generated with myjava. DO NOT EDIT";
    private String version = "mychain::abi/1.4";
    @JSONField(name = "contract_version")
    private int contractVersion;
    @JSONField(name = "contract_git_id")
    private String contractGitId = "";
    @JSONField(name = "source_type")
    private String sourceType = "Java";
    @JSONField(name = "vm_type")
    private String vmType = "wasm";
    @JSONField(name = "compiler_version")
    private String compilerVersion = "myjava (000000)";
    private List<MyContractAbiInfoStruct> structs;

    private List<Object> types = new ArrayList<>();
    private List<MyContractAbiInfoInterface> interfaces;
    private List<Object> variants = new ArrayList<>();

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getContractVersion() {
        return contractVersion;
    }

    public void setContractVersion(int contractVersion) {
        this.contractVersion = contractVersion;
    }

    public String getContractGitId() {
        return contractGitId;
    }

    public void setContractGitId(String contractGitId) {
        this.contractGitId = contractGitId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getVmType() {
        return vmType;
    }

    public void setVmType(String vmType) {
        this.vmType = vmType;
    }

    public String getCompilerVersion() {
        return compilerVersion;
    }

    public void setCompilerVersion(String compilerVersion) {
        this.compilerVersion = compilerVersion;
    }

    public List<MyContractAbiInfoStruct> getStructs() {
        return structs;
    }

    public void setStructs(List<MyContractAbiInfoStruct> structs) {
        this.structs = structs;
    }

    public List<Object> getTypes() {
        return types;
    }

    public void setTypes(List<Object> types) {
        this.types = types;
    }

    public List<MyContractAbiInfoInterface> getInterfaces() {
        return interfaces;
    }

    public void setInterfaces(List<MyContractAbiInfoInterface> interfaces) {
        this.interfaces = interfaces;
    }

    public List<Object> getVariants() {
        return variants;
    }

    public void setVariants(List<Object> variants) {
        this.variants = variants;
    }
}
