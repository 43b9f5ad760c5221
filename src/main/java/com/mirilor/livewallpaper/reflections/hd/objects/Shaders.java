/*
 * Holds GLSL ES shader source as Java string constants, in vertex/fragment pairs that are compiled
 * and linked together. Each vertex shader writes varyings that its matching fragment shader reads
 * by the same name and type, so any rename must be made in both strings of a pair. Uniform and
 * attribute names such as uMVPMatrix, aPosition, sTexture and MatId are the lookup keys the
 * calling GL code must use. Most pairs pick per-vertex material colours from small uniform arrays
 * and combine them with a texture sampled by texture coordinates or by a reflection vector.
 */
package com.mirilor.livewallpaper.reflections.hd.objects;

/**
 * Twelve of the strings are static constants, while the two Difusse2 strings are instance fields,
 * so reading those needs a Shaders object.
 */
public class Shaders {
	
	  /**
	   * Projects each vertex with the single combined matrix uMVPMatrix and passes the texture
	   * coordinate through unchanged for interpolation.
	   */
	  public static final String SimpleVertexShader =
		  "uniform mat4 uMVPMatrix;\n"+
		  "attribute vec4 aPosition;\n"+
	      "attribute vec2 aTextureCoord;\n"+
	      "varying vec2 vTextureCoord;\n"+
	      "void main() {\n"+
	      "  gl_Position = uMVPMatrix * aPosition;\n"+
	      "  vTextureCoord = aTextureCoord;\n"+
	      "}\n";

	  /**
	   * Samples the texture and scales only its alpha by uAlpha, so uAlpha 0.5 on an opaque texel
	   * gives alpha 0.5 with the colour channels untouched.
	   */
	  public static final String SimpleFragmentShader =
	      	  "precision mediump float;\n"+
	          "varying vec2 vTextureCoord;\n"+
	          "uniform sampler2D sTexture;\n"+
	          "uniform float uAlpha;\n"+
 	          "void main() {\n"+
	          "vec4 color = texture2D(sTexture, vTextureCoord);\n"+
	          "color.w *= uAlpha;\n"+
	          "gl_FragColor=color;\n"+
	          "}\n";   

	  /**
	   * The text is identical to SimpleVertexShader; it is kept as a separate constant so the blur
	   * program has its own vertex source with the same attribute and uniform names.
	   */
	  public static final String BlurVertexShader =
		  "uniform mat4 uMVPMatrix;\n"+
		  "attribute vec4 aPosition;\n"+
	      "attribute vec2 aTextureCoord;\n"+
	      "varying vec2 vTextureCoord;\n"+
	      "void main() {\n"+
	      "  gl_Position = uMVPMatrix * aPosition;\n"+
	      "  vTextureCoord = aTextureCoord;\n"+
	      "}\n";
	  
	  /**
	   * Averages eight diagonal samples at offsets of 0.001 and 0.002 in texture space, without
	   * sampling the centre texel. At vTextureCoord (0.5, 0.5) the reads are at (0.499, 0.499),
	   * (0.501, 0.501), (0.501, 0.499), (0.499, 0.501) and the same four corners at ±0.002. On a
	   * 1000-texel-wide texture the inner ring is one texel away, so the blur radius shrinks in
	   * pixels as the texture gets larger. uAlpha then scales the averaged alpha.
	   */
	  public static final String BlurFragmentShader =
	      	  "precision mediump float;\n"+
	          "varying vec2 vTextureCoord;\n"+
	          "uniform sampler2D sTexture;\n"+
	          "uniform float uAlpha;\n"+
 	         	          
	          " vec4 sample0,sample1,sample2,sample3,sample4,sample5,sample6,sample7;\n" +
	          
	          "void main() {\n"+
	          
	          "float step = 0.1 / 100.0;\n"+
	          "float step0 = 0.2 / 100.0;\n"+
	                          			         
	          " sample0 = texture2D(sTexture,vec2(vTextureCoord.x - step,vTextureCoord.y - step));\n" +
	          " sample1 = texture2D(sTexture,vec2(vTextureCoord.x + step,vTextureCoord.y + step));\n" +
	          " sample2 = texture2D(sTexture,vec2(vTextureCoord.x + step,vTextureCoord.y - step));\n" +
	          " sample3 = texture2D(sTexture,vec2(vTextureCoord.x - step,vTextureCoord.y + step));\n" +
	          " sample4 = texture2D(sTexture,vec2(vTextureCoord.x - step0,vTextureCoord.y - step0));\n" +
	          " sample5 = texture2D(sTexture,vec2(vTextureCoord.x + step0,vTextureCoord.y + step0));\n" +
	          " sample6 = texture2D(sTexture,vec2(vTextureCoord.x + step0,vTextureCoord.y - step0));\n" +
	          " sample7 = texture2D(sTexture,vec2(vTextureCoord.x - step0,vTextureCoord.y + step0));\n" +
	          "gl_FragColor = (sample0 + sample1 + sample2 + sample3 + sample4 + sample5 + sample6 + sample7) / 8.0;\n"+

	          "gl_FragColor.a *= uAlpha;\n"+
	          "}\n";   
	  
		   /**
		    * Looks up the vertex's material colours by truncating MatId.x to an int; MatId.x 2.0
		    * selects MatAmb[2], MatDiff[2] and MatAlpha[2]. The arrays hold four entries, so mesh
		    * material ids must lie in 0..3. Position and normal are moved into world space with
		    * uMMatrix, and the normal uses w = 0.0 so translation does not affect it.
		    */
		   public static final String DifusseVertexShader =
		  	  "uniform mat4 uMVPMatrix;\n"+
		  	  "uniform mat4 uMMatrix;\n"+
		  	  "uniform vec3 MatAmb[4];\n"  + 
		  	  "uniform vec3 MatDiff[4];\n" + 		  	 
		  	  "uniform vec3 MatAlpha[4];\n" + 	
		  	  "attribute vec4 aPosition;\n"+
		  	  "attribute vec3 aNormals;\n" + 
		  	  "attribute vec2 MatId;\n" + 
		  	  "varying vec4 matAmbient;\n" +
		  	  "varying vec4 matDifusse;\n" +
		  	  "varying vec3 MattAlpha;\n" +
		  	  
		      "attribute vec2 aTextureCoord;\n"+
 		      "varying vec3 vPosition;\n"+
		      "varying vec3 vNormals;\n"+
		      "varying vec2 vTextureCoord;\n"+
		      
		  	  "void main() {\n"+
		  	  "int cId= int(MatId.x);\n" + 
		  	  "matAmbient = vec4(MatAmb[cId],1.0);\n"+
		  	  "matDifusse = vec4(MatDiff[cId],1.0);\n"+
		  	  "MattAlpha = MatAlpha[cId];\n" +
		      "vPosition = vec3(uMMatrix * aPosition);\n"+
		      "  vTextureCoord = aTextureCoord;\n"+		      
		      "vNormals = vec3(uMMatrix * vec4(aNormals, 0.0));\n"+	      
	 		  "gl_Position = uMVPMatrix * aPosition; \n"+
		  	  "}\n";

		   /**
		    * Lighting factor is dot(normal, light direction) but floored at the contrast uniform,
		    * so with dot −0.3 and contrast 0.2 the surface still gets 0.2. The texel colour is
		    * multiplied by diffuse colour × factor plus ambient colour. Alpha is texel alpha times
		    * MatAlpha.x, and anything below 0.5 is discarded rather than blended, so an opaque
		    * texel with MatAlpha.x 0.4 disappears entirely. vNormals is used as interpolated,
		    * without normalizing.
		    */
		   public static final String DifusseFragmentShader =
		  	  	  "precision mediump float;\n"+
		  		  "uniform vec3 lightPos;\n"+
		  		  "varying vec4 matAmbient;\n"+    //ambient component
		  		  "varying vec4 matDifusse;\n"+  		  		  
				  "varying vec3 MattAlpha;\n" +
				  
			      "uniform sampler2D sTexture;\n"+
			      "varying vec3 vPosition;\n"+
			      "varying vec3 vNormals;\n"+		  		  
		          "varying vec2 vTextureCoord;\n"+
		          "uniform float contrast;\n"+
		          
		  	      "void main() {\n"+		  	      
				  "vec3 lightVector = normalize(lightPos - vPosition);\n"+
					"float diffuse = max(dot(vNormals, lightVector), contrast);\n"+
					"vec4 color = texture2D(sTexture, vTextureCoord);\n"+
					"vec3 light = matDifusse.xyz;\n"+
					"light *= diffuse;\n"+
					"color.xyz *= light + matAmbient.xyz;\n"+
					 "color.w *= MattAlpha.x;\n"+
                     "if(color.w<0.5)discard;\n"+
					"gl_FragColor =  color;\n"+
		  	        "}\n";
		  	  
		  	    
		   /**
		    * Same material lookup as the other lit vertex shaders, but the uniform arrays have one
		    * entry, so MatId.x must truncate to 0. The eye position is copied into a varying so
		    * the fragment stage can compute a view direction.
		    */
		   public static final String SpereMap2VertexShader =
			  "uniform mat4 uMVPMatrix;\n"+
			  "uniform mat4 uMMatrix;\n"+
			  "uniform vec3 EyePos;\n"+
			  "uniform vec3 MatAmb[1];\n"  + 
			  "uniform vec3 MatDiff[1];\n" + 	
			  "uniform vec3 MatAlpha[1];\n" + 
			  "attribute vec4 aPosition;\n"+
			  "attribute vec3 aNormals;\n" + 
			  "attribute vec2 MatId;\n" + 
 			  "varying vec3 vPosition;\n"+
		      "varying vec3 vNormals;\n"+
		      "varying vec4 matAmbient;\n" +
		  	  "varying vec4 matDifusse;\n" +
		  	  "varying vec3 MattAlpha;\n" + 		  	  
		  	  "varying vec3 mEyePos;\n" +
		  	  
		  	  "void main() {\n"+
		  	  "int cId= int(MatId.x);\n" + 
		  	  "matAmbient = vec4(MatAmb[cId],1.0);\n"+
		  	  "matDifusse = vec4(MatDiff[cId],1.0);\n"+
		  	  "MattAlpha = MatAlpha[cId];\n" +   		      
		      "vPosition = vec3(uMMatrix * aPosition);\n"+
		      "vNormals = vec3(uMMatrix * vec4(aNormals, 0.0));\n"+	
		      "mEyePos = EyePos;\n"+       
	 		  "gl_Position = uMVPMatrix * aPosition;\n"+	 		  
		  	  "}\n";

		   /**
		    * Takes its texture coordinates from the view ray reflected about the normal rather
		    * than from mesh UVs, giving an environment-map look. sphere_map maps reflection x and
		    * y from −1..1 into 0..1 with x mirrored: reflection (0.2, −0.6) gives u = 1 − 0.6 =
		    * 0.4 and v = 0.2. The division by 3.0 applies only to the diffuse term. Because
		    * matAmbient.w is 1.0, the alpha before the MatAlpha.x scale is Rcolor.a + 1.0 +
		    * diffuse.a/3.
		    */
		   public static final String SpereMap2FragmentShader =
			  	  	  "precision mediump float;\n"+
			  		  "uniform vec3 lightPos;\n"+
			          "uniform sampler2D sTexture;\n"+
			          "varying vec3 vPosition;\n"+
				      "varying vec3 vNormals;\n"+
				  	  "varying vec3 mEyePos;\n" +
				  	  "varying vec4 matAmbient;\n"+    //ambient component
			  		  "varying vec4 matDifusse;\n"+
					  "varying vec3 MattAlpha;\n" + 		  		  
				  	  
					  "vec2 sphere_map(vec3 position, vec3 normal) \n"
				        +"{ vec3  reflection = reflect(position, normal); \n"
				        +"return vec2(1.0-((reflection.x + 1.0) * 0.5),((reflection.y + 1.0) * 0.5));\n}\n"
					        																							
		                +"void main() {\n"
		                + "vec3 SeyeDir =  normalize(vPosition-mEyePos);\n"				  		  
						+"vec3 N =  normalize(vNormals);\n"
						+"vec3 L = normalize(lightPos-vPosition);\n"		 
		                //reflected texture
		                + "vec4 Rcolor = texture2D(sTexture,sphere_map(SeyeDir,N));\n"        
		
	                 // Diffuse light
		                + "float D = max(dot(N, L), 0.0);\n"
		                + "vec4 diffuse = Rcolor * matDifusse * D;\n"
		                
		                + "gl_FragColor = Rcolor + matAmbient + diffuse /3.0;\n"
		                + "gl_FragColor.a *= MattAlpha.x ;\n"	
		                                                  
			              +"}\n";
		                 		   
		   
		   
		   /**
		    * Like SpereMap2VertexShader but with four-entry material arrays, including a specular
		    * colour. MatId.x must therefore truncate to 0..3.
		    */
		   public static final String FlatMapVertexShader =
			  "uniform mat4 uMVPMatrix;\n"+
			  "uniform mat4 uMMatrix;\n"+
			  "uniform vec3 EyePos;\n"+
			  "uniform vec3 MatAmb[4];\n" + 
			  "uniform vec3 MatDiff[4];\n" + 
			  "uniform vec3 MatSpec[4];\n" + 
			  "uniform vec3 MatAlpha[4];\n" + 
			  "attribute vec4 aPosition;\n"+
			  "attribute vec3 aNormals;\n" + 
			  "attribute vec2 MatId;\n" + 
 			  "varying vec3 vPosition;\n"+
		      "varying vec3 vNormals;\n"+
		      "varying vec3 uEyePos;\n" +
		      "varying vec4 matAmbient;\n" +
		  	  "varying vec4 matDifusse;\n" +
		  	  "varying vec4 matSpecular;\n" +
		  	  "varying vec3 MattAlpha;\n" +

		  	  "void main() {\n"+
		  	  "int cId= int(MatId.x);\n" + 
		  	  "matAmbient = vec4(MatAmb[cId],1.0);\n"+
		  	  "matDifusse = vec4(MatDiff[cId],1.0);\n"+
		  	  "matSpecular = vec4(MatSpec[cId],1.0);\n"+ 
		  	  "MattAlpha = MatAlpha[cId];\n" +		      
		      "vPosition = vec3(uMMatrix * aPosition);\n"+
		      "vNormals = vec3(uMMatrix * vec4(aNormals, 0.0));\n"+
		      "uEyePos = EyePos;\n"+	
	 		  "gl_Position = uMVPMatrix * aPosition;\n"+	 		  
		  	  "}\n";

		   /**
		    * Combines a reflection-mapped texel with a Phong-style specular term. flat_map sends
		    * reflection x to u = (x+1)/2 and z to v = 0.5 + (z+1)/4, so it only reads the upper
		    * half of the texture; z = 0 gives v = 0.75. The diffuse factor, floored by contrast,
		    * has 0.55 added and is capped at 1.0: 0.3 becomes 0.85 and 0.6 becomes 1.0. E is built
		    * from the eye and light positions, not per fragment. The local eyeDir hides the eyeDir
		    * varying of the same name. Specular is scaled by uThickness × 0.7 and ambient is added
		    * last.
		    */
		   public static final String FlatMapFragmentShader = 
			  	  	  "precision mediump float;\n"              
	                  + "uniform vec3 lightPos;\n"  
	                  + "varying vec3 uEyePos;\n" 
	                //texture
	              	  + "uniform sampler2D sTexture;\n"
	                  //position
	                  + "varying vec3 vPosition;\n"
	                  //normal
	                  + "varying vec3 vNormals;\n"
	                  //eyedirection 
	                  + "varying vec3 eyeDir;\n"
	                  //thickness                   
	                  + "uniform float uThickness;\n"
	                  //contrast
	                  + "uniform float contrast;\n"
	                  //shininess
	                  + "uniform float matShininess;\n"         
	                  //ambient component
	                  + "varying vec4 matAmbient;\n"    
	                  //difusse compnent
	                  +"varying vec4 matDifusse;\n"
	                  //specular compont
	                  +"varying vec4 matSpecular;\n"
		  			  + "varying vec3 MattAlpha;\n" 
		  			  + "vec2 flat_map(vec3 position, vec3 normal){ \n"
		  				+ " vec3  reflection = reflect(position, normal); \n"
		  				+ "return vec2((reflection.x + 1.0) * 0.5, 0.5 + (0.5*((reflection.z + 1.0)  * 0.5)));\n"
		                  +"}\n"	                                                    
	                  + "void main() {\n"		                 	                   
	                  //normalized vectors      
	                  + "vec3 N = normalize(vNormals);\n"
	                  + "vec3 E = normalize(uEyePos - lightPos);\n"
	                  + "vec3 L = normalize(lightPos - vPosition);\n"
	                  + "vec3 eyeDir = normalize(vPosition);\n"
	                  + "vec3 reflectV = reflect(L, N);\n"
	                  //Diff & Spec
	                  + "float diffuse =  max(dot(N, L),contrast);\n"
	                  + "vec4 specularTerm = matSpecular  * pow(max(dot(reflectV,E), 0.0), matShininess);\n"	                  
	                  //reflected texture
	                  + "vec4 Rcolor = texture2D(sTexture,flat_map(eyeDir,N));\n"
	  			   + "gl_FragColor= Rcolor * (matDifusse * min(1.0, diffuse + 0.55)) + (specularTerm*uThickness*0.7) + matAmbient;\n"
	  			   + "gl_FragColor.a *= MattAlpha.x ;\n"
	  			   +"}\n";
         
		   
		   /**
		    * Single-entry material arrays, so MatId.x must truncate to 0. The extra specular
		    * colour feeds the Cook-Torrance terms in SpereMapFragmentShader.
		    */
		   public static final String SpereMapVertexShader =
			  "uniform mat4 uMVPMatrix;\n"+
			  "uniform mat4 uMMatrix;\n"+
			  "uniform vec3 EyePos;\n"+
			  "uniform vec3 MatAmb[1];\n" + 
			  "uniform vec3 MatDiff[1];\n" + 
			  "uniform vec3 MatSpec[1];\n" + 
			  "uniform vec3 MatAlpha[1];\n" + 
 			  "attribute vec4 aPosition;\n"+
			  "attribute vec3 aNormals;\n" + 
			  "attribute vec2 MatId;\n" + 
 			  "varying vec3 vPosition;\n"+
		      "varying vec3 vNormals;\n"+
		      "varying vec4 matAmbient;\n" +
		  	  "varying vec4 matDifusse;\n" +
		  	  "varying vec4 matSpecular;\n" +
		  	  "varying vec3 MattAlpha;\n" + 
			 
		  	  "varying vec3 mEyePos;\n" +
		  	  
		  	  "void main() {\n"+		  	  
		  	  "int cId= int(MatId.x);\n" + 
		  	  "matAmbient = vec4(MatAmb[cId],1.0);\n"+
		  	  "matDifusse = vec4(MatDiff[cId],1.0);\n"+
		  	  "matSpecular = vec4(MatSpec[cId],1.0);\n"+
		  	  "MattAlpha = MatAlpha[cId];\n" +
		      "vPosition = vec3(uMMatrix * aPosition);\n"+
		      "vNormals = vec3(uMMatrix * vec4(aNormals, 0.0));\n"+	
		      "mEyePos = EyePos;\n"+       
	 		  "gl_Position = uMVPMatrix * aPosition;\n"+	 		  
		  	  "}\n";

		   /**
		    * Reflection-mapped shading with Cook-Torrance style terms. Fresnel uses Schlick's
		    * approximation with matShininess as base reflectance, and contrast acts as Beckmann
		    * roughness. sphere_map is the classic sphere-map formula: for reflection (0, 0, 1), m
		    * = 2·sqrt(4) = 4, so the lookup lands at (0.5, 0.5). The dot products in the lighting
		    * terms use vNormals as interpolated, while the texture lookup uses the normalized N. S
		    * is at least 1.0, and specular is divided by 10000 before being added. With S = 1,
		    * matSpecular 1 and Rcolor 0.8, it adds only 0.00008. The texel, ambient and diffuse
		    * terms are summed, so alpha exceeds 1 before the MatAlpha.x scale.
		    */
		   public static final String SpereMapFragmentShader =
			  	  	  "precision mediump float;\n"+
			  		  "uniform vec3 lightPos;\n"+
			          "uniform sampler2D sTexture;\n"+
			          "varying vec3 vPosition;\n"+
				      "varying vec3 vNormals;\n"+
				  	  "varying vec3 mEyePos;\n" +
				  	  "uniform float contrast;\n"+
				      "uniform float matShininess;\n"  +                
		              //ambient component
		              "varying vec4 matAmbient;\n"  
		               //difusse compnent
		              + "varying vec4 matDifusse;\n"
		               //specular compont
		              + "varying vec4 matSpecular;\n"  +
		              "varying vec3 MattAlpha;\n"
		              + "float Fresnel(float Cosine, float Reflectance)\n"
			             + "{\n"
			             +"return float(Reflectance + (1.0 - Reflectance) * pow(1.0 - Cosine, 5.0));\n"
			             +"}\n"

	                  + "vec2 sphere_map(vec3 position, vec3 normal) \n"
		                  +"{ vec3  reflection = reflect(position, normal); \n"
	                     + "float m = 2.0 * sqrt(reflection.x * reflection.x + reflection.y * reflection.y + (reflection.z + 1.0) * (reflection.z + 1.0));\n"
						 + "return vec2(1.0-(reflection.x / m + 0.5), (reflection.y / m + 0.5)); }\n"
							       													
		                +"void main() {\n"
		                
		              //normalized vectors
		                + "vec3 eyeDir =  normalize(mEyePos - vPosition);\n"	
		                 + "vec3 SeyeDir =  normalize(vPosition - mEyePos);\n"
						
						+"vec3 N =  normalize(vNormals);\n"
						+"vec3 L = normalize(lightPos - vPosition);\n"
						
						  // Cook-Torrance
		                + " vec3 Half            = normalize(L + eyeDir);\n"
		                + " float NormalDotHalf  = dot(vNormals, Half);\n"
		                + " float ViewDotHalf    = dot(Half, eyeDir);\n"
		                + " float NormalDotView  = dot(vNormals, eyeDir);\n"
		                + " float NormalDotLight = dot(vNormals, L);\n"
		                // Geometric Attenuation
		                + " float G1 = (2.0 * NormalDotHalf * NormalDotView) / ViewDotHalf;\n"
		                + " float G2 = (2.0 * NormalDotHalf * NormalDotLight) / ViewDotHalf;\n"
		                + " float G  = min(1.0, max(0.0, min(G1, G2)));\n"
		                // Fresnel Function (Schlick)
		                + " float F  = Fresnel(NormalDotView, matShininess);\n"
		                // Roughness Distribution (Beckmann)
		                + " float R_2     = contrast * contrast;\n"
		                + " float NDotH_2 = NormalDotHalf * NormalDotHalf;\n"
		                + " float A       = 1.0 / (4.0 * R_2 * NDotH_2 * NDotH_2);\n"
		                + " float B       = exp(-(1.0 - NDotH_2) / (R_2 * NDotH_2));\n"
		                + " float R       = A * B;\n"
		                //reflected texture
		                + "vec4 Rcolor = texture2D(sTexture,sphere_map(SeyeDir,N));\n"        
		
	                 // Diffuse light
		                + " float D = max(0.0, NormalDotLight);\n"
		                
		                // Specular light
		                + " float S = max(1.0, (G * F * R) / (NormalDotLight * NormalDotView));\n"
		                
		                + "vec4 diffuse = D * (Rcolor * matDifusse);\n"
		                + "vec4 specular =S * (Rcolor * matSpecular);\n" 
		                + "gl_FragColor = (Rcolor + matAmbient + diffuse + (specular/10000.0));\n"
		                + "gl_FragColor.a *= MattAlpha.x ;\n"	
		                                                  
			              +"}\n";
		        
		   
		   
		   
		   
		/**
		 * Instance field, unlike the static shaders. It carries no material arrays; it uses mesh
		 * texture coordinates and copies the lightPos uniform into the uLightpos varying, so the
		 * light position is set on this vertex stage.
		 */
		public final String Difusse2VertexShader =
		  	  "uniform mat4 uMVPMatrix;\n"+
		  	  "uniform mat4 uMMatrix;\n"+
		  	
		  	  "uniform vec3 lightPos;\n"+
		  	  "attribute vec4 aPosition;\n"+
		  	 
		  	  "attribute vec3 aNormals;\n" + 	  	
			  "attribute vec2 aTextureCoord;\n"+
		 		      
		  	  "varying vec3 vPosition;\n"+
		      "varying vec3 vNormals;\n"+
		      "varying vec3 uLightpos;\n"+
		      "varying vec2 vTextureCoord;\n"+
		      
		  	  "void main() {\n"+		  	 
		      "vPosition = vec3(uMMatrix * aPosition);\n"+
		      "  vTextureCoord = aTextureCoord;\n"+	
		      "uLightpos = lightPos;\n"+
		      "vNormals = vec3(uMMatrix * vec4(aNormals, 0.0));\n"+	      
	 		  "gl_Position = uMVPMatrix * aPosition; \n"+
		  	  "}\n";

		/**
		 * Blends two textures at the same coordinates. The base texel is scaled by the
		 * contrast-floored diffuse factor and then by uTotalLevel. The second texel is added on
		 * top, weighted by its own alpha times tAlpha. For example, base 0.5 with diffuse 0.8 and
		 * uTotalLevel 1.0 gives 0.4, and adding 0.6 × (0.5 × 1.0) gives 0.7. The overlay changes
		 * only colour; final alpha is the base texel alpha times uAlpha.
		 */
		public final String Difusse2FragmentShader =
		  	  	  "precision mediump float;\n"+
		  		 
		  		  "varying vec3 uLightpos;\n"+
		  		 		  		  		  

			      "uniform sampler2D sTexture;\n"+
			      "uniform sampler2D tTexture;\n"+
			      
			      "varying vec3 vPosition;\n"+
			      "varying vec3 vNormals;\n"+		  		  
		          "varying vec2 vTextureCoord;\n"+
		          
		          "uniform float uTotalLevel;\n"+
		          "uniform float uAlpha;\n"+
		          "uniform float tAlpha;\n"+
		          "uniform float contrast;\n"+
		          
		  	      "void main() {\n"+		  	      
				  "vec3 lightVector = normalize(uLightpos - vPosition);\n"+
					"float diffuse = max(dot(vNormals, lightVector), contrast);\n"+
					"vec4 color = texture2D(sTexture, vTextureCoord) ;\n"+
					"vec4 colorb = texture2D(tTexture, vTextureCoord) ;\n"+
					
					"color.xyz *= diffuse ;\n"+
					"color.xyz *= uTotalLevel ;\n"+
									
					"color.xyz += colorb.xyz * (colorb.w * tAlpha)  ;\n"+
					
					"color.w *= uAlpha ;\n"+
					
					"gl_FragColor =  color;\n"+
		  	        "}\n";
}
