/*
 * Holds nine nullable Float readings, which the ApiModel annotation describes as a DTO for
 * combined water-quality calculation conversion. Each reading is set and read through plain
 * accessors, and no reading is validated or converted here. equals, hashCode and toString all walk
 * the nine fields in declaration order through their getters, so two instances match exactly when
 * every reading matches, null included.
 */
package com.valdanix.xiaoshan.waterenv.api.dto;

import io.swagger.annotations.ApiModel;

@ApiModel(value = "CalculationSynthesizeDTO", description = "综合水质计算转换DTO")
public class CalculationSynthesizeDTO {

    /**
     * Boxed Float, so null marks a reading that was not supplied. The other eight fields follow
     * the same rule, and each is kept under its own name.
     */
    private Float ph;

    private Float tmd;

    private Float cod;

    private Float temperature;

    private Float nd;

    private Float zd;

    private Float rjy;

    private Float zl;

    private Float ddl;

    public Float getPh() {
        return this.ph;
    }

    public Float getTmd() {
        return this.tmd;
    }

    public Float getCod() {
        return this.cod;
    }

    public Float getTemperature() {
        return this.temperature;
    }

    public Float getNd() {
        return this.nd;
    }

    public Float getZd() {
        return this.zd;
    }

    public Float getRjy() {
        return this.rjy;
    }

    public Float getZl() {
        return this.zl;
    }

    public Float getDdl() {
        return this.ddl;
    }

    public void setPh(Float ph) {
        this.ph = ph;
    }


    public void setTmd(Float tmd) {
        this.tmd = tmd;
    }


    public void setCod(Float cod) {
        this.cod = cod;
    }


    public void setTemperature(Float temperature) {
        this.temperature = temperature;
    }


    public void setNd(Float nd) {
        this.nd = nd;
    }

    public void setZd(Float zd) {
        this.zd = zd;
    }

    public void setRjy(Float rjy) {
        this.rjy = rjy;
    }

    public void setZl(Float zl) {
        this.zl = zl;
    }

    public void setDdl(Float ddl) {
        this.ddl = ddl;
    }


    /**
     * Returns false at the first field that differs. Float.equals compares the floatToIntBits
     * values, so NaN equals NaN and 0.0f differs from -0.0f, unlike the == operator.
     */
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof CalculationSynthesizeDTO)) return false;
        final CalculationSynthesizeDTO other = (CalculationSynthesizeDTO) o;
        // Calls canEqual on the other object so that a subclass rejecting base instances makes the
        // check fail both ways.
        if (!other.canEqual(this)) return false;
        final Object this$ph = this.getPh();
        final Object other$ph = other.getPh();
        if (this$ph == null ? other$ph != null : !this$ph.equals(other$ph)) return false;
        final Object this$tmd = this.getTmd();
        final Object other$tmd = other.getTmd();
        if (this$tmd == null ? other$tmd != null : !this$tmd.equals(other$tmd)) return false;
        final Object this$cod = this.getCod();
        final Object other$cod = other.getCod();
        if (this$cod == null ? other$cod != null : !this$cod.equals(other$cod)) return false;
        final Object this$temperature = this.getTemperature();
        final Object other$temperature = other.getTemperature();
        if (this$temperature == null ? other$temperature != null : !this$temperature.equals(other$temperature))
            return false;
        final Object this$nd = this.getNd();
        final Object other$nd = other.getNd();
        if (this$nd == null ? other$nd != null : !this$nd.equals(other$nd)) return false;
        final Object this$zd = this.getZd();
        final Object other$zd = other.getZd();
        if (this$zd == null ? other$zd != null : !this$zd.equals(other$zd)) return false;
        final Object this$rjy = this.getRjy();
        final Object other$rjy = other.getRjy();
        if (this$rjy == null ? other$rjy != null : !this$rjy.equals(other$rjy)) return false;
        final Object this$zl = this.getZl();
        final Object other$zl = other.getZl();
        if (this$zl == null ? other$zl != null : !this$zl.equals(other$zl)) return false;
        final Object this$ddl = this.getDdl();
        final Object other$ddl = other.getDdl();
        if (this$ddl == null ? other$ddl != null : !this$ddl.equals(other$ddl)) return false;
        return true;
    }

    /**
     * Accepts any CalculationSynthesizeDTO, subclasses included. A subclass that widens equals
     * must override this as well.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof CalculationSynthesizeDTO;
    }


    /**
     * Each step computes result * 59 plus the field's hash, or 43 when the field is null. A Float
     * hashes to its bit pattern, so a ph of 7.0f adds 1088421888, and the first step gives 59 +
     * 1088421888 = 1088421947. The following multiplications overflow and wrap as int arithmetic.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $ph = this.getPh();
        result = result * PRIME + ($ph == null ? 43 : $ph.hashCode());
        final Object $tmd = this.getTmd();
        result = result * PRIME + ($tmd == null ? 43 : $tmd.hashCode());
        final Object $cod = this.getCod();
        result = result * PRIME + ($cod == null ? 43 : $cod.hashCode());
        final Object $temperature = this.getTemperature();
        result = result * PRIME + ($temperature == null ? 43 : $temperature.hashCode());
        final Object $nd = this.getNd();
        result = result * PRIME + ($nd == null ? 43 : $nd.hashCode());
        final Object $zd = this.getZd();
        result = result * PRIME + ($zd == null ? 43 : $zd.hashCode());
        final Object $rjy = this.getRjy();
        result = result * PRIME + ($rjy == null ? 43 : $rjy.hashCode());
        final Object $zl = this.getZl();
        result = result * PRIME + ($zl == null ? 43 : $zl.hashCode());
        final Object $ddl = this.getDdl();
        result = result * PRIME + ($ddl == null ? 43 : $ddl.hashCode());
        return result;
    }


    /**
     * Each Float prints through Float.toString, for example ph=7.0, and a missing reading prints
     * as null.
     */
    public String toString() {
        return "CalculationSynthesizeDTO(ph=" + this.getPh() + ", tmd=" + this.getTmd() + ", cod=" + this.getCod() + ", temperature=" + this.getTemperature() + ", nd=" + this.getNd() + ", zd=" + this.getZd() + ", rjy=" + this.getRjy() + ", zl=" + this.getZl() + ", ddl=" + this.getDdl() + ")";
    }
}
